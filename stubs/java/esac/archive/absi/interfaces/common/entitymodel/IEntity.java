package esac.archive.absi.interfaces.common.entitymodel;

import java.util.List;

/**
 * Stand-in for the archive framework's entity of the data model (the framework is not served by
 * any registry).
 */
public interface IEntity {

	String getEntityName();

	Attribute getPrimaryAttribute();

	Attribute getOrderByAttribute();

	/**
	 * @return the entity's attributes, which the query manager matches to the columns of a result
	 */
	List<Attribute> getAttributes();
}
