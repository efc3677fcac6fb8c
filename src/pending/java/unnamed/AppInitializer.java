package unnamed;

// Runs NativeLoader's setup when this class is first initialized.
public final class AppInitializer implements Holder {
  static {
    // A static initializer runs once per class loader, so this runs once.
    NativeLoader.init();
  }
}
