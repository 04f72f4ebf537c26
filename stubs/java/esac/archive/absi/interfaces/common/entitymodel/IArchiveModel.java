package esac.archive.absi.interfaces.common.entitymodel;

/**
 * Stand-in for the archive framework's data model (the framework is not served by any registry).
 */
public interface IArchiveModel {

	/**
	 * @return the entity of that upper-case name, or null when the model has none
	 */
	IEntity getEntity(String entityName);
}
