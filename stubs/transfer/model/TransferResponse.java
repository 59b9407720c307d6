// Stand-in for the transfer library's response (outside code): what a managed request's state
// callback is told. No member of it is called here.
package transfer.model;

public class TransferResponse {
}
