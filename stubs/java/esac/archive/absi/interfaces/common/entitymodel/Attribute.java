package esac.archive.absi.interfaces.common.entitymodel;

/**
 * Stand-in for the archive framework's entity attribute (the framework is not served by any
 * registry): a named column of an entity, with its literal type and VO descriptors.
 */
public class Attribute {

	private final IEntity entity;
	private final String attributeName;
	private LiteralType literalType;
	private final String ucd;
	private final String uType;
	private final String units;

	public Attribute(IEntity entity, String attributeName, LiteralType literalType, String ucd, String uType, String units) {
		this.entity = entity;
		this.attributeName = attributeName;
		this.literalType = literalType;
		this.ucd = ucd;
		this.uType = uType;
		this.units = units;
	}

	/**
	 * @return entity name + "." + attribute name
	 */
	public String getCompleteName() {
		return entity.getEntityName() + "." + attributeName;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public LiteralType getLiteralType() {
		return literalType;
	}

	public void setLiteralType(LiteralType literalType) {
		this.literalType = literalType;
	}

	public String getUcd() {
		return ucd;
	}

	public String getuType() {
		return uType;
	}

	public String getUnits() {
		return units;
	}
}
