package unnamed;

public abstract class SharedClient {
    /**
     * Created once when the class loads and shared by every caller.
     */
    public static final LazyHolder2 client;

    static {
        SimpleFactory factory = new SimpleFactory(1);
        client = new LazyHolder2(factory);
    }
}
