/*
 * Creation SQL for the t_data cache table plus selection clauses; DATA_WHERE binds tag then url,
 * DATA_URL_WHERE binds url alone.
 */
package netlib.constant;

public interface DataSqlDBConstant extends DataTableDBConstant{
    public final  String NEW_TABLE_DATA = "CREATE TABLE IF NOT EXISTS t_data"
            + "(id integer primary key autoincrement," + "tag VARCHAR(30)," + "url TEXT," + "jsonStr TEXT);";
    
    public final String DATA_WHERE = "tag =? AND url =?";
    public final String DATA_URL_WHERE = "url =?";
}
