// Stands in for the app's backend (passport, message, cryptolalia, upload, money, customer-api and
// shop servers): one part's endpoints. Each part of the app writes one class that implements this
// and names it in Parts.
package server;

public interface Endpoints {
    void register(Router router);
}
