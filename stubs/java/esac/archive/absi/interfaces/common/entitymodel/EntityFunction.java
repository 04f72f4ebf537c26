package esac.archive.absi.interfaces.common.entitymodel;

/**
 * Stand-in for the archive framework's entity function (the framework is not served by any
 * registry): a result column that is no attribute of the entity, such as COUNT(*) AS N.
 */
public class EntityFunction {

	private final IEntity entity;
	private final String functionName;
	private final LiteralType returnType;

	public EntityFunction(IEntity entity, String functionName, LiteralType returnType) {
		this.entity = entity;
		this.functionName = functionName;
		this.returnType = returnType;
	}

	public IEntity getEntity() {
		return entity;
	}

	public String getFunctionName() {
		return functionName;
	}

	public LiteralType getReturnType() {
		return returnType;
	}
}
