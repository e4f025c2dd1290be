package unnamed;

/**
 * The type of every service the app registers in ServiceRegistry under its type's class name.
 */
public abstract class ServiceType {
}
