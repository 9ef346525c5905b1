/*
 * Table and column names for t_data, matching the columns that NEW_TABLE_DATA creates.
 */
package netlib.constant;

public interface DataTableDBConstant extends BaseDataDBConstant{
	public final String T_DATA = "t_data";
    public final String DATA_TAG = "tag";
    public final String DATA_ID = "id";
    public final String DATA_URL = "url";
    public final String DATA_JSON_STR = "jsonStr";
}
