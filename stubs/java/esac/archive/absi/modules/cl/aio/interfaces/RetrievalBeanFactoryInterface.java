package esac.archive.absi.modules.cl.aio.interfaces;

import esac.archive.absi.interfaces.common.resultbean.IResultBean;
import esac.archive.absi.modules.common.retrievalbean.RetrievalElement;

import java.util.HashSet;

/**
 * Stand-in for the archive framework's RetrievalBeanFactoryInterface (the framework is not served
 * by any registry): turns the requested items into data distribution elements.
 */
public interface RetrievalBeanFactoryInterface {

	HashSet<RetrievalElement> getRetrievalElementSet(IResultBean inputResultBean);
}
