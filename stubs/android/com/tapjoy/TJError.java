// Stand-in for the Tapjoy SDK's error, which is not served.
package com.tapjoy;

public class TJError {
}
