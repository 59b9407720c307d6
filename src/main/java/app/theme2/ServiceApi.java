package app.theme2;

/**
 * Marks a service of the message screens that the service registry hands out by its interface.
 */
public interface ServiceApi {
}
