// Stand-in for the Tapjoy SDK's action request, which is not served: only named as a parameter type.
package com.tapjoy;

public interface TJActionRequest {
}
