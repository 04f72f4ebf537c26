package esac.archive.absi.modules.common.querybean;

import esac.archive.absi.interfaces.common.entitymodel.EntityFunction;

/**
 * Stand-in for the archive framework's function item (the framework is not served by any
 * registry): the key of a result column that is a function, not an attribute.
 */
public class FunctionItem {

	private final EntityFunction function;

	public FunctionItem(EntityFunction function) {
		this.function = function;
	}

	public EntityFunction getFunction() {
		return function;
	}
}
