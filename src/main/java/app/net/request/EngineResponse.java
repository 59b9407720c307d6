package app.net.request;

/**
 * What an engine hands back for one request.
 */
public class EngineResponse {
}
