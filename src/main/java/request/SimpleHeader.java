package request;

import anetwork.channel.a_2;

/**
 * One header of a request: its name and value.
 */
public class SimpleHeader implements a_2 {
    private final String name;
    private final String value;

    public SimpleHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }
}
