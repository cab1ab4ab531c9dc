// Stand-in for Kakao ad tracker (not served here): "registration completed" event.
package com.kakao.ad.common.json;

public class CompleteRegistration extends Event {
}
