/*
 * Implements that contract on top of the shared command factory, so callers get both the inherited
 * commands and these two from one object. Each getter only wraps its arguments in a new command,
 * and nothing runs until execute is called.
 */
package esac.archive.isssolac.sl.web.service.cmd;

import esac.archive.absi.interfaces.common.transferobjects.controls.AccessLogTO;
import esac.archive.absi.interfaces.sl.requestmanager.cmd.IRequestManagerCommand;
import esac.archive.absi.modules.sl.server.cmd.CommandFactory;
import esac.archive.isssolac.ifsd.model.actions.IQueryManagerIssSolac;
import esac.archive.isssolac.sl.web.service.cmd.controls.InsertAccessLogCommand;

public class IssSolacCommandFactory extends CommandFactory implements IIssSolacCommandFactory{

	public IssSolacCommandFactory() {
		super();
	}

	@Override
	public IRequestManagerCommand getInsertAccessLogCmd(IQueryManagerIssSolac queryManager, AccessLogTO accessLog) {
		return new InsertAccessLogCommand(queryManager, accessLog);
	}

	@Override
	public IRequestManagerCommand getQueryObservationDaysCmd(IQueryManagerIssSolac queryManager, String inputObservationLevel) {
		return new QueryObservationDaysCommand(queryManager, inputObservationLevel);
	}

}
