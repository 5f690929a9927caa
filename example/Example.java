/*
 * Runs the driver end to end: loads ScsDriver, connects with URL, user and password from the
 * command line, recreates table example, inserts two rows through one prepared statement and
 * prints them in id order.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * 示例: java -cp "target/scs-jdbc.jar:target/lib/*" example/Example.java URL USER PASSWORD
 */
public class Example {

	public static void main(String[] args) throws Exception {
		Class.forName("com.torrenix.jdbc.ScsDriver");
		Connection connection = DriverManager.getConnection(args[0], args[1], args[2]);
		Statement statement = connection.createStatement();
		statement.executeUpdate("drop table if exists example");
		statement.executeUpdate("create table example (id int, name varchar(50))");
		PreparedStatement insert = connection.prepareStatement("insert into example values (?, ?)");
		insert.setInt(1, 1);
		// The driver doubles the quote in O'Neil when it writes the value into the SQL. Parameter
		// values stay set between executions, so both are set again before each insert.
		insert.setString(2, "O'Neil");
		insert.executeUpdate();
		insert.setInt(1, 2);
		insert.setString(2, "张三");
		insert.executeUpdate();
		ResultSet rows = statement.executeQuery("select id, name from example order by id");
		while (rows.next()) {
			System.out.println(rows.getInt("id") + " " + rows.getString("name"));
		}
		connection.close();
	}
}
