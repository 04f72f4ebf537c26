package esac.archive.absi.modules.common.adqltoquerybean;

import esac.archive.absi.interfaces.common.entitymodel.IEntity;
import esac.archive.absi.modules.common.querybean.QueryBean;

/**
 * Stand-in for the archive framework's query bean factory (the framework is not served by any
 * registry). The query is kept as it is written; the resource class names its entity in the
 * model that DataModelParser holds.
 */
public class QueryBeanFactory {

	public QueryBean getQueryBean(String adqlQuery, String resourceClass) {
		IEntity entity = resourceClass == null ? null : DataModelParser.getModel().getEntity(resourceClass.toUpperCase());
		if (entity == null) {
			throw new IllegalArgumentException("Unknown resource class [" + resourceClass + "]");
		}
		if (adqlQuery == null) {
			throw new IllegalArgumentException("No query given for resource class [" + resourceClass + "]");
		}
		return new QueryBean(adqlQuery, entity);
	}
}
