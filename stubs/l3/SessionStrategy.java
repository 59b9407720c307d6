// Stand-in for the network channel library's connection strategy of a session (the maker's SDK,
// not served, under its obfuscated package).
package l3;

public interface SessionStrategy {
}
