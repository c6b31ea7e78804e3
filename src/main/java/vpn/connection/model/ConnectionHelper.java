/*
 * Final class with no members.
 */
package vpn.connection.model;

public final class ConnectionHelper {
}
