package esac.archive.absi.modules.common.resultbean;

import esac.archive.absi.interfaces.common.entitymodel.LiteralType;

/**
 * Stand-in for the archive framework's scalar child of a result bean item (the framework is not
 * served by any registry).
 */
public class ScalarTO {

	private final Object value;
	private final LiteralType type;

	public ScalarTO(Object value, LiteralType type) {
		this.value = value;
		this.type = type;
	}

	public Object getValue() {
		return value;
	}

	public LiteralType getType() {
		return type;
	}
}
