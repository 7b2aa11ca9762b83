package app.http;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Objects;

import okhttp3.Address;

/**
 * A route made of an address, a proxy and the socket address to connect to.
 */
public final class Route {
  public final Address address;
  public final Proxy proxy;
  public final InetSocketAddress socketAddress;

  public Route(Address address, Proxy proxy, InetSocketAddress socketAddress) {
    // Only address and socketAddress are required here. The proxy is stored unchecked.
    Objects.requireNonNull(address, "address == null");
    Objects.requireNonNull(socketAddress, "inetSocketAddress == null");

    this.address = address;
    this.proxy = proxy;
    this.socketAddress = socketAddress;
  }

  /**
   * Returns true if the address has a proxy selector set and this route goes through an HTTP proxy.
   */
  public boolean usesHttpProxy() {
    // Both a proxy selector on the address and an HTTP-type proxy are required.
    return address.proxySelector() != null && proxy.type() == Proxy.Type.HTTP;
  }

  public boolean equals(Object obj) {
    if (obj instanceof Route) {
      Route other = (Route)obj;
      // All three fields must match. hashCode combines the same fields, so equal routes hash
      // alike.
      return other.address.equals(address)
          && other.proxy.equals(proxy)
          && other.socketAddress.equals(socketAddress);
    }
    return false;
  }

  public int hashCode() {
    int result = 17;
    result = 31 * result + address.hashCode();
    result = 31 * result + proxy.hashCode();
    result = 31 * result + socketAddress.hashCode();
    return result;
  }

  public String toString() {
    // Only the socket address is shown, not the address or the proxy.
    return new StringBuilder().append("Route{").append(socketAddress).append("}").toString();
  }
}
