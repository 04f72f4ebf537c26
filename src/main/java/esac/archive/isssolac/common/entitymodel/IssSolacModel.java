/*
 * Resolves an entity name for the archive framework. Only the exact, case-sensitive name
 * OBSERVATION returns the EObservation singleton; any other name, null included, yields null.
 */
package esac.archive.isssolac.common.entitymodel;

import esac.archive.absi.interfaces.common.entitymodel.IArchiveModel;
import esac.archive.absi.interfaces.common.entitymodel.IEntity;

/**
 * The ISS-SolACES archive model: its entities by upper-case name.
 */
public final class IssSolacModel implements IArchiveModel {

	private static final IssSolacModel INSTANCE = new IssSolacModel();

	private IssSolacModel() {
	}

	public static IssSolacModel getInstance() {
		return INSTANCE;
	}

	public IEntity getEntity(String entityName) {
		return EObservation.getInstance().getEntityName().equals(entityName) ? EObservation.getInstance() : null;
	}
}
