/*
 * Declares the factory contract for this service's two extra commands, each built around a query
 * manager: one stores an access log entry, the other lists the observation days for one
 * observation level.
 */
package esac.archive.isssolac.sl.web.service.cmd;

import esac.archive.absi.interfaces.common.transferobjects.controls.AccessLogTO;
import esac.archive.absi.interfaces.sl.requestmanager.cmd.IRequestManagerCommand;
import esac.archive.absi.modules.sl.server.cmd.ICommandFactory;
import esac.archive.isssolac.ifsd.model.actions.IQueryManagerIssSolac;

public interface IIssSolacCommandFactory extends ICommandFactory {

	public IRequestManagerCommand getInsertAccessLogCmd(IQueryManagerIssSolac queryManager, AccessLogTO accessLog);
	public IRequestManagerCommand getQueryObservationDaysCmd(IQueryManagerIssSolac queryManager, String inputObservationLevel);

}
