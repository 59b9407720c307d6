package shared.lib.app.core.middleware.common.accs;

/** The push channel's settings of an app version: its sync service ids and the token API. */
public interface AccsConfigProvider {

    String[] getSyncServiceIds();

    String getStsTokenApi();
}
