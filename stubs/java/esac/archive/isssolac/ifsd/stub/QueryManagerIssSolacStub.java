package esac.archive.isssolac.ifsd.stub;

import esac.archive.absi.interfaces.common.entitymodel.Attribute;
import esac.archive.absi.interfaces.common.entitymodel.EntityFunction;
import esac.archive.absi.interfaces.common.entitymodel.IEntity;
import esac.archive.absi.interfaces.common.entitymodel.LiteralType;
import esac.archive.absi.interfaces.common.resultbean.IResultBean;
import esac.archive.absi.interfaces.common.resultbean.IResultBeanItem;
import esac.archive.absi.interfaces.common.transferobjects.controls.AccessLogTO;
import esac.archive.absi.modules.common.querybean.FunctionItem;
import esac.archive.absi.modules.common.querybean.QueryBean;
import esac.archive.absi.modules.common.resultbean.PaginationRB;
import esac.archive.absi.modules.common.resultbean.ResultBean;
import esac.archive.absi.modules.common.resultbean.ResultBeanItem;
import esac.archive.isssolac.ifsd.model.actions.IQueryManagerIssSolac;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.h2.tools.RunScript;
import org.springframework.core.io.Resource;

/**
 * Stand-in for the ISS-SolACES query manager server, which can't be had here: a private H2
 * in-memory database built from an SQL script (the setting querymanager.script), with a table per
 * model entity, its columns named as the attributes, and an ACCESS_LOG table. Queries run as
 * plain SQL; days are UTC days.
 */
public class QueryManagerIssSolacStub implements IQueryManagerIssSolac {

	private final Connection connection;

	public QueryManagerIssSolacStub(Resource script) throws Exception {
		connection = DriverManager.getConnection("jdbc:h2:mem:;TIME ZONE=UTC");
		try (Reader reader = new InputStreamReader(script.getInputStream(), StandardCharsets.UTF_8)) {
			RunScript.execute(connection, reader);
		}
	}

	/**
	 * Counts all rows of the query and returns the requested page, one item per row keyed in
	 * column order by the entity's attribute of the column's name, or else by a FunctionItem.
	 */
	@SuppressWarnings("unchecked")
	public synchronized IResultBean query(QueryBean queryBean) throws RemoteException {
		String sql = queryBean.getAdqlQuery();
		try (Statement count = connection.createStatement();
				ResultSet total = count.executeQuery("SELECT COUNT(*) FROM (" + sql + ") AS Q");
				PreparedStatement page = connection.prepareStatement("SELECT * FROM (" + sql + ") AS Q LIMIT ? OFFSET ?")) {
			total.next();
			int countItems = total.getInt(1);
			int pageSize = queryBean.getPageSize();
			page.setInt(1, pageSize > 0 ? pageSize : countItems);
			page.setInt(2, pageSize > 0 ? (queryBean.getPage() - 1) * pageSize : 0);

			List<IResultBeanItem> items = new ArrayList<IResultBeanItem>();
			try (ResultSet rows = page.executeQuery()) {
				ResultSetMetaData metaData = rows.getMetaData();
				Object[] keys = new Object[metaData.getColumnCount()];
				boolean[] dates = new boolean[keys.length];
				for (int i = 0; i < keys.length; i++) {
					keys[i] = getKey(queryBean.getEntity(), metaData.getColumnLabel(i + 1), metaData.getColumnType(i + 1));
					dates[i] = getLiteralType(metaData.getColumnType(i + 1)) == LiteralType.DATE;
				}
				while (rows.next()) {
					ResultBeanItem item = new ResultBeanItem();
					for (int i = 0; i < keys.length; i++) {
						Object value = rows.getObject(i + 1);
						if (value != null && dates[i]) {
							value = new Date(rows.getTimestamp(i + 1).getTime());
						}
						item.getAttributes().put(keys[i], value);
					}
					items.add(item);
				}
			}
			return new ResultBean(items, new PaginationRB(queryBean.getPage(), pageSize, countItems));
		} catch (SQLException e) {
			throw new RemoteException("Query failed: " + e.getMessage(), e);
		}
	}

	public synchronized ArrayList<Date> doQueryObservationDays(String observationLevel) throws RemoteException {
		try (PreparedStatement statement = connection.prepareStatement("SELECT DISTINCT CAST(START_DATE AS DATE) AS OBSERVATION_DAY"
				+ " FROM OBSERVATION WHERE OBSERVATION_LEVEL = ? ORDER BY OBSERVATION_DAY")) {
			statement.setString(1, observationLevel);
			ArrayList<Date> days = new ArrayList<Date>();
			try (ResultSet rows = statement.executeQuery()) {
				while (rows.next()) {
					days.add(java.sql.Date.valueOf(rows.getObject(1, LocalDate.class)));
				}
			}
			return days.isEmpty() ? null : days;
		} catch (SQLException e) {
			throw new RemoteException("Observation days query failed: " + e.getMessage(), e);
		}
	}

	public synchronized void doInsertAccessLog(AccessLogTO accessLog) throws RemoteException {
		try (PreparedStatement statement = connection.prepareStatement(
				"INSERT INTO ACCESS_LOG (USER_NAME, INTERNET_SITE, RETRIEVAL, ACCESS_DATE) VALUES (?, ?, ?, ?)")) {
			statement.setString(1, accessLog.getUserName());
			statement.setString(2, accessLog.getInternetSite());
			statement.setString(3, accessLog.getRetrieval());
			statement.setTimestamp(4, new Timestamp(accessLog.getAccessDate().getTime()));
			statement.executeUpdate();
		} catch (SQLException e) {
			throw new RemoteException("Access log insert failed: " + e.getMessage(), e);
		}
	}

	private Object getKey(IEntity entity, String columnLabel, int sqlType) {
		for (Attribute attribute : entity.getAttributes()) {
			if (attribute.getAttributeName().equalsIgnoreCase(columnLabel)) {
				return attribute;
			}
		}
		return new FunctionItem(new EntityFunction(entity, columnLabel, getLiteralType(sqlType)));
	}

	private LiteralType getLiteralType(int sqlType) {
		switch (sqlType) {
		case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
			return LiteralType.LONG;
		case Types.REAL: case Types.FLOAT: case Types.DOUBLE: case Types.DECIMAL: case Types.NUMERIC:
			return LiteralType.DOUBLE;
		case Types.BOOLEAN:
			return LiteralType.BOOLEAN;
		case Types.DATE: case Types.TIMESTAMP: case Types.TIMESTAMP_WITH_TIMEZONE:
			return LiteralType.DATE;
		default:
			return LiteralType.STRING;
		}
	}
}
