package esac.archive.absi.interfaces.sl.requestmanager.cmd;

import java.rmi.RemoteException;

/**
 * Stand-in for the archive framework's request manager command (the framework is not served by
 * any registry).
 */
public interface IRequestManagerCommand {

	Object execute() throws RemoteException;
}
