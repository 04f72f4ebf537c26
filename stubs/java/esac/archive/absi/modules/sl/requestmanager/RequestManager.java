package esac.archive.absi.modules.sl.requestmanager;

import esac.archive.absi.interfaces.sl.requestmanager.IRequestManager;
import esac.archive.absi.interfaces.sl.requestmanager.cmd.IRequestManagerCommand;

/**
 * Stand-in for the archive framework's request manager (the framework is not served by any
 * registry): runs its command.
 */
public class RequestManager implements IRequestManager {

	private final IRequestManagerCommand command;

	public RequestManager(IRequestManagerCommand command) {
		this.command = command;
	}

	public Object process() throws Exception {
		return command.execute();
	}
}
