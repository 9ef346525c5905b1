// Stands in for the app's backend: the code behind one endpoint. It computes its reply from the
// request and from what the store holds.
package server;

public interface Handler {
    Reply handle(Request request, State state) throws Exception;
}
