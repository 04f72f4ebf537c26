package esac.archive.absi.interfaces.common.entitymodel;

/**
 * Stand-in for the archive framework's literal types (the framework is not served by any registry).
 */
public enum LiteralType {
	STRING, LONG, DOUBLE, BOOLEAN, DATE
}
