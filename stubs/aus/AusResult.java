// Stand-in for the maker's file service client (AUS): the answer to a finished file task, its url.
package aus;

public interface AusResult {
    String getUrl();
}
