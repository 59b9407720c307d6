package app.netconfig;

/** Supplies the HTTP probe's credentials; registering one has no effect yet. */
public interface HttpCredentialCallback {
}
