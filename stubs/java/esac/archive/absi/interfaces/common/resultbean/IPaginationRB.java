package esac.archive.absi.interfaces.common.resultbean;

/**
 * Stand-in for the archive framework's pagination of a result (the framework is not served by any
 * registry).
 */
public interface IPaginationRB {

	int getPage();

	int getPageSize();

	int getCountItems();

	/**
	 * @return the number of the last item on this page
	 */
	int lastElement();
}
