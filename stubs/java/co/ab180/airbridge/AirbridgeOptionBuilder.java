// Stand-in for Airbridge SDK (not served here): builds an AirbridgeOption from the app name and token.
package co.ab180.airbridge;

public class AirbridgeOptionBuilder {
    private final String name;
    private final String token;

    public AirbridgeOptionBuilder(String name, String token) {
        this.name = name;
        this.token = token;
    }

    public AirbridgeOption build() {
        return new AirbridgeOption(name, token);
    }
}
