package eventhandler;

/** An item of a list shown on the page: its args are reported as the item's exposure. */
public class DXItemExposeEventHandler extends DXViewExposeEventHandler {

    @Override
    public int exposeType() {
        return 13;
    }
}
