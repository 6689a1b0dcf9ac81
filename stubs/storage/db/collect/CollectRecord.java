// Stand-in for the maker's local collect store (storage.db): one collected item of a user.
package storage.db.collect;

public class CollectRecord {
    public long id;
    /** What was collected, e.g. 14 an expert, 15 a team. */
    public int type;
    public String userName;
    public String userId;
    /** The item as JSON, read back by the collect lists. */
    public String content;
    public String typeId;
    public String channelId;
}
