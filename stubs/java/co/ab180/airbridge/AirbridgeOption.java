// Stand-in for Airbridge SDK (not served here): the app name and token Airbridge.initializeSDK takes.
package co.ab180.airbridge;

public class AirbridgeOption {
    private final String name;
    private final String token;

    AirbridgeOption(String name, String token) {
        this.name = name;
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }
}
