/*
 * Defines the one OBSERVATION entity as a singleton. Its four attribute fields are built with the
 * instance itself as their owner, so each attribute's complete name reads OBSERVATION.<attribute>.
 * OBSERVATION_OID is the primary attribute and OBSERVATION_ID the sort attribute.
 */
package esac.archive.isssolac.common.entitymodel;

import esac.archive.absi.interfaces.common.entitymodel.Attribute;
import esac.archive.absi.interfaces.common.entitymodel.IEntity;
import esac.archive.absi.interfaces.common.entitymodel.LiteralType;

import java.util.Arrays;
import java.util.List;

/**
 * The ISS-SolACES observation: the resource class OBSERVATION.
 */
public final class EObservation implements IEntity {

	/**
	 * Created when the class initialises. Callers share this instance and its Attribute fields, so
	 * a setLiteralType call on one of them is seen by every user of the entity.
	 */
	private static final EObservation INSTANCE = new EObservation();

	public final Attribute OBSERVATION_OID = new Attribute(this, "OBSERVATION_OID", LiteralType.LONG, "meta.record", null, null);
	public final Attribute OBSERVATION_ID = new Attribute(this, "OBSERVATION_ID", LiteralType.STRING, "meta.id;meta.main", null, null);
	public final Attribute OBSERVATION_LEVEL = new Attribute(this, "OBSERVATION_LEVEL", LiteralType.STRING, "meta.code.class", null, null);
	public final Attribute START_DATE = new Attribute(this, "START_DATE", LiteralType.DATE, "time.start", null, null);

	private EObservation() {
	}

	public static EObservation getInstance() {
		return INSTANCE;
	}

	public String getEntityName() {
		return "OBSERVATION";
	}

	public Attribute getPrimaryAttribute() {
		return OBSERVATION_OID;
	}

	public Attribute getOrderByAttribute() {
		return OBSERVATION_ID;
	}

	public List<Attribute> getAttributes() {
		// Builds a new fixed-size list on each call, in declaration order. Adding or removing
		// throws, but the Attribute objects inside are the shared fields.
		return Arrays.asList(OBSERVATION_OID, OBSERVATION_ID, OBSERVATION_LEVEL, START_DATE);
	}
}
