package net.calrafen;

/**
 * The server-side rendering settings that {@link SsrProvider#getSsrConfig} hands out.
 */
public class SsrConfig {
}
