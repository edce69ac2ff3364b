/*
 * SAX handler that turns each statement element into a SqlStatement stored by its id attribute,
 * with the element's text as the SQL. startElement creates the current statement and copies its
 * attributes, and characters appends text to whichever statement was started last. Callers read
 * the map through getStatements once parsing ends.
 */
package com.cyvotia.app841674.sql;

import com.cyvotia.app841674.util.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class StatementParser extends DefaultHandler {

	private final Map<String, SqlStatement> statements = new LinkedHashMap<String, SqlStatement>();
	private SqlStatement statement = null;
	
	@Override
	public void startElement (String uri, String localName, String qName, Attributes attrs) throws SAXException {
		// Matched on the local name, ignoring case, so any namespace prefix is accepted.
		if (localName.equalsIgnoreCase("statement")){
			
			statement = new SqlStatement();
			statement.setId(attrs.getValue("id"));
			statement.setDepends(attrs.getValue("depends"));
			statement.setResult(attrs.getValue("result"));
			statement.setType(attrs.getValue("type"));
			statement.setCondition(attrs.getValue("condition"));
			statement.setMode(attrs.getValue("mode"));
			statement.setRunat(attrs.getValue("runat"));
			
			if (!StringUtils.isEmpty(attrs.getValue("column_name"))){
				statement.setColumnName(attrs.getValue("column_name"));
			}
			
			// setDependent is not called when the attribute is absent or empty; parseBoolean reads
			// any text but "true" as false.
			if (!StringUtils.isEmpty(attrs.getValue("dependent"))){
				statement.setDependent(Boolean.parseBoolean(attrs.getValue("dependent")));
			}
			
			// A repeated id replaces the earlier statement but keeps its original position in the
			// LinkedHashMap.
			statements.put(statement.getId(), statement);
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (statement != null){
			// Text can arrive in several chunks. Each chunk is trimmed before it is appended, and
			// whitespace-only text, such as the gaps between elements, adds nothing.
			String sql = (new String(ch, start, length)).trim();
			if (sql.length() > 0){
				if (statement.getStatement() == null){
					statement.setStatement(sql);
				} else {
					statement.setStatement(statement.getStatement()+sql);
				}
			}
		}
	}
	
	public final Map<String, SqlStatement> getStatements(){
		return this.statements;
	}
}
