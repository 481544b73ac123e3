package setup;

/**
 * Settings a game may pass to WoodSdk.initSdk.
 */
public class InitConfig {
}
