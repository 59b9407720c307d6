// Stand-in for the transfer library's request options (outside code): what a managed request was
// made from. No member of it is called here.
package transfer.model;

public class RequestOptions {
}
