// Stand-in for the gateway SDK's default provider of device data (outside code); the stand-in
// client asks it for nothing.
package provider;

public class ProviderImpl {
}
