package app.core;

import java.util.List;

/**
 * What a connection tells the edge in front of the gateway before its first packet: the server
 * address it wants, the route names and addresses (all null unless a test run names its server),
 * and the client records.
 */
public final class EdgeHeaders {
    public final String serverAddress;
    public final List routeNames;
    public final List routeAddresses;
    public final ClientRecords clientRecords;

    public EdgeHeaders(String serverAddress, List routeNames, List routeAddresses, ClientRecords clientRecords) {
        this.serverAddress = serverAddress;
        this.routeNames = routeNames;
        this.routeAddresses = routeAddresses;
        this.clientRecords = clientRecords;
    }
}
