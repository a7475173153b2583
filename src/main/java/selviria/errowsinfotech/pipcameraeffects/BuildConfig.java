package selviria.errowsinfotech.pipcameraeffects;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
