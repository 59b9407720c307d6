/*
 * Stores and reads plugin, page and capability rows for a space through a content provider, using
 * three table URIs and one authority resolved once in the constructor. Every query filters on
 * SPACE_ID plus further columns, opens a cursor, maps the first row or every row with the entity's
 * mapEntity, and closes the cursor in a finally block. Writes either call ContentResolver delete
 * directly or build ContentProviderOperation lists that go to applyBatch under the shared
 * authority. The two refresh methods replace a plugin's pages or capabilities by putting one
 * delete ahead of the inserts in a single batch.
 */
package com.taobao.qianniu.qap.data.source.local;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.qianniu.qap.data.entitiy.QAPAppEntity;
import com.taobao.qianniu.qap.data.entitiy.QAPCapabilityEntity;
import com.taobao.qianniu.qap.data.entitiy.QAPPageEntity;
import com.taobao.qianniu.qap.data.source.QAPDataSource;
import com.taobao.qianniu.qap.utils.QAPLogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Instances keep no cursor or batch state between calls; each method fetches the ContentResolver
 * again, so calls do not depend on one another's order.
 */
public class QAPLocalDataSource implements QAPDataSource {
    private String mTAG = "QAPLocalDataSource";
    /**
     * Holds the application context rather than the one passed in, so this object does not keep a
     * shorter-lived context reachable.
     */
    private Context mContext;
    private Uri mPageUri;
    private Uri mCapabilityUri;
    private Uri mPluginUri;
    private String mAuthority;

    public QAPLocalDataSource(Context context) {
        mContext = context.getApplicationContext();
        // Every applyBatch call in this class is sent to this authority, so operations built on
        // the three URIs below reach the provider it names.
        mAuthority = QAPLocalDataContract.getAuthority(context);
        mPluginUri = QAPLocalDataContract.getContentURIForPlugin(mContext);
        mPageUri = QAPLocalDataContract.getContentURIForPage(mContext);
        mCapabilityUri = QAPLocalDataContract.getContentURIForCapability(mContext);
    }

    /**
     * Returns the provider's results in the same order as the operations, or null when the remote
     * call or any operation fails; the exception is logged and not rethrown, so callers must check
     * for null.
     */
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) {
        try {
            ContentResolver contentResolver = mContext.getContentResolver();
            return contentResolver.applyBatch(mAuthority, operations);
        } catch (RemoteException | OperationApplicationException e) {
            QAPLogUtils.e(mTAG, "applyBatch() failed!", e);
            return null;
        }
    }

    @Override
    public int deletePlugin(@NonNull String branchKey, @NonNull String pluginId) {
        ContentResolver contentResolver = mContext.getContentResolver();
        String selection = "SPACE_ID = ? AND PLUGIN_ID = ?";
        String[] selectionArgs = {branchKey, pluginId};
        return contentResolver.delete(mPluginUri, selection, selectionArgs);
    }

    @Override
    public boolean deleteSpace(@NonNull String branchKey) {
        ContentResolver contentResolver = mContext.getContentResolver();
        String selection = "SPACE_ID = ? ";
        String[] selectionArgs = {branchKey};
        return contentResolver.delete(mPluginUri, selection, selectionArgs) > 0;
    }

    @Override
    public int insertPlugins(@NonNull String branchKey, @NonNull List<QAPAppEntity> plugins) {
        // An empty list returns -1 without contacting the provider, the same value the catch block
        // returns on failure.
        if (plugins.isEmpty()) {
            return -1;
        }
        try {
            ArrayList<ContentProviderOperation> operations = new ArrayList<>(plugins.size());
            ContentResolver contentResolver = mContext.getContentResolver();

            // One insert operation per plugin, in list order, each with the values produced by
            // QAPAppEntity.toContentValues.
            for (QAPAppEntity plugin : plugins) {
                ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(mPluginUri);
                builder.withValues(QAPAppEntity.toContentValues(plugin));
                operations.add(builder.build());
            }
            ContentProviderResult[] results = contentResolver.applyBatch(mAuthority, operations);
            // applyBatch returns one result per operation, so a successful call returns
            // plugins.size(); three plugins give 3.
            return results.length;
        } catch (RemoteException | OperationApplicationException e) {
            QAPLogUtils.e(mTAG, "insert plugin failed! QAPSpace id: " + branchKey, e);
            return -1;
        }
    }

    @Override
    @Nullable
    public QAPPageEntity queryAppPage(@NonNull String branchKey, @NonNull String pluginId, @NonNull String path) {
        ContentResolver contentResolver = mContext.getContentResolver();
        String selection = "SPACE_ID = ? AND PLUGIN_ID = ? AND PAGE_VALUE = ? ";
        String[] selectionArgs = {branchKey, pluginId, path};
        // The whole row is requested (null projection) so mapEntity can read any column it needs.
        Cursor cursor = contentResolver.query(mPageUri, null, selection, selectionArgs, null);
        if (cursor != null) {
            try {
                // Only the first row is mapped; if several pages share the same space, plugin and
                // PAGE_VALUE, the rest are ignored.
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    return QAPPageEntity.mapEntity(cursor);
                }
            } finally {
                // Runs after the return expression is evaluated, so the cursor is closed on every
                // path, including after a successful mapEntity.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Reached when the provider returns no cursor or the query matches no row.
        return null;
    }

    @Override
    @Nullable
    public QAPCapabilityEntity queryCapabilityPages(@NonNull String branchKey, @NonNull String pluginId, @NonNull String capability) {
        ContentResolver contentResolver = mContext.getContentResolver();
        String selection = "SPACE_ID = ? AND PLUGIN_ID = ? AND CAPABILITY = ?";
        String[] selectionArgs = {branchKey, pluginId, capability};
        Cursor cursor = contentResolver.query(mCapabilityUri, null, selection, selectionArgs, null);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    // As with pages, only the first matching capability row is returned.
                    return QAPCapabilityEntity.mapEntity(cursor);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    @Override
    @Nullable
    public QAPPageEntity queryDefaultAppPage(@NonNull String branchKey, @NonNull String pluginId) {
        ContentResolver contentResolver = mContext.getContentResolver();
        // The DEFAULT_PAGE test is a literal in the SQL, so only branchKey and pluginId are bound;
        // the first matching row is taken as the plugin's default page.
        String selection = "SPACE_ID = ? AND PLUGIN_ID = ? AND DEFAULT_PAGE = 1 ";
        String[] selectionArgs = {branchKey, pluginId};
        Cursor cursor = contentResolver.query(mPageUri, null, selection, selectionArgs, null);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    return QAPPageEntity.mapEntity(cursor);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    @Override
    @Nullable
    public QAPAppEntity queryPlugin(@NonNull String branchKey, @NonNull String pluginId) {
        ContentResolver contentResolver = mContext.getContentResolver();
        String selection = "SPACE_ID = ? AND PLUGIN_ID = ?";
        String[] selectionArgs = {branchKey, pluginId};
        Cursor cursor = contentResolver.query(mPluginUri, null, selection, selectionArgs, null);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    return QAPAppEntity.mapEntity(cursor);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    @Override
    @Nullable
    public QAPAppEntity queryPluginByAppKey(@NonNull String branchKey, @NonNull String appKey) {
        ContentResolver contentResolver = mContext.getContentResolver();
        // Same lookup as queryPlugin, but the plugin is found by its APPKEY column instead of
        // PLUGIN_ID.
        String selection = "SPACE_ID = ? AND APPKEY = ?";
        String[] selectionArgs = {branchKey, appKey};
        Cursor cursor = contentResolver.query(mPluginUri, null, selection, selectionArgs, null);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                    return QAPAppEntity.mapEntity(cursor);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    @Override
    @Nullable
    public List<QAPCapabilityEntity> queryPluginCapabilities(@NonNull String branchKey, @NonNull String pluginId) {
        ContentResolver contentResolver = mContext.getContentResolver();
        String selection = "SPACE_ID = ? AND PLUGIN_ID = ?";
        String[] selectionArgs = {branchKey, pluginId};
        Cursor cursor = contentResolver.query(mCapabilityUri, null, selection, selectionArgs, null);
        if (cursor != null) {
            try {
                // No rows gives null rather than an empty list, so callers must check for null.
                if (cursor.getCount() > 0) {
                    List<QAPCapabilityEntity> entityList = new ArrayList<>(cursor.getCount());
                    // A fresh cursor sits before the first row, so moveToNext visits every row
                    // starting at the first; the list is presized to the row count.
                    while (cursor.moveToNext()) {
                        entityList.add(QAPCapabilityEntity.mapEntity(cursor));
                    }
                    return entityList;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    @Override
    @Nullable
    public List<QAPAppEntity> queryPlugins(@NonNull String branchKey, @Nullable Set<String> pluginIds) {
        ContentResolver contentResolver = mContext.getContentResolver();
        // The space filter is always present; the PLUGIN_ID filter is added only for a non-empty
        // set, so a null or empty set returns every plugin of the space.
        StringBuilder selectionBuilder = new StringBuilder("SPACE_ID");
        selectionBuilder.append(" = ? ");
        List<String> argList = new ArrayList<>();
        argList.add(branchKey);
        if (pluginIds != null && !pluginIds.isEmpty()) {
            StringBuilder idsBuilder = new StringBuilder();
            for (String pluginId : pluginIds) {
                // A comma goes before every entry except the first, giving a list such as "?,?,?".
                if (idsBuilder.length() > 0) {
                    idsBuilder.append(",");
                }
                // bind ids as arguments instead of writing them into the SQL
                if (pluginId == null) {
                    // A null id is written as the literal NULL, so no null argument is bound and
                    // the placeholder count always equals the non-null ids; the set {"a", null,
                    // "b"} gives "PLUGIN_ID in (?,NULL,?)" with the arguments branchKey, "a", "b".
                    idsBuilder.append("NULL");
                } else {
                    idsBuilder.append("?");
                    argList.add(pluginId);
                }
            }
            selectionBuilder.append(" AND ");
            selectionBuilder.append("PLUGIN_ID");
            selectionBuilder.append(" in (");
            selectionBuilder.append(idsBuilder.toString());
            selectionBuilder.append(")");
        }
        // Argument order is branchKey first, then the ids in the set's iteration order, which
        // matches the placeholders from left to right because both are appended in the same loop.
        String[] selectionArgs = argList.toArray(new String[0]);
        Cursor cursor = contentResolver.query(mPluginUri, null, selectionBuilder.toString(), selectionArgs, null);
        if (cursor != null) {
            try {
                // As in the other list query, no rows gives null.
                if (cursor.getCount() > 0) {
                    List<QAPAppEntity> entityList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        entityList.add(QAPAppEntity.mapEntity(cursor));
                    }
                    return entityList;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    @Override
    public boolean refreshCapabilities(@NonNull String branchKey, @NonNull String pluginId,
        @NonNull List<QAPCapabilityEntity> capabilities) {
        try {
            String selection = "SPACE_ID = ? AND PLUGIN_ID = ? ";
            String[] selectionArgs = {branchKey, pluginId};
            // The delete is added first so the batch clears the plugin's old capabilities before
            // the inserts; placed after them, it would also match newly inserted rows that carry
            // the same SPACE_ID and PLUGIN_ID.
            ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(mCapabilityUri);
            builder.withSelection(selection, selectionArgs);
            // Capacity is the number of capabilities plus one, for the delete.
            ArrayList<ContentProviderOperation> operations = new ArrayList<>(capabilities.size() + 1);
            operations.add(builder.build());
            ContentResolver contentResolver = mContext.getContentResolver();

            // An empty list leaves a batch with only the delete, which removes every capability of
            // the plugin.
            for (QAPCapabilityEntity entity : capabilities) {
                ContentProviderOperation.Builder insertBuilder = ContentProviderOperation.newInsert(mCapabilityUri);
                insertBuilder.withValues(QAPCapabilityEntity.toContentValues(entity));
                operations.add(insertBuilder.build());
            }
            // The results are not inspected; true means only that applyBatch completed without
            // throwing.
            contentResolver.applyBatch(mAuthority, operations);
            return true;
        } catch (RemoteException | OperationApplicationException e) {
            QAPLogUtils.e(mTAG, "refreshCapabilities() failed! QAPSpace id: " + branchKey + ", pluginId: " + pluginId, e);
            return false;
        }
    }

    @Override
    public boolean refreshPluginPages(@NonNull String branchKey, @NonNull String pluginId, @NonNull List<QAPPageEntity> pages) {
        try {
            String selection = "SPACE_ID = ? AND PLUGIN_ID = ? ";
            String[] selectionArgs = {branchKey, pluginId};
            // Same delete-then-insert order as refreshCapabilities, applied to the page table.
            ContentProviderOperation.Builder builder = ContentProviderOperation.newDelete(mPageUri);
            builder.withSelection(selection, selectionArgs);
            ArrayList<ContentProviderOperation> operations = new ArrayList<>(pages.size() + 1);
            operations.add(builder.build());
            ContentResolver contentResolver = mContext.getContentResolver();

            // An empty page list clears all of the plugin's pages.
            for (QAPPageEntity entity : pages) {
                ContentProviderOperation.Builder insertBuilder = ContentProviderOperation.newInsert(mPageUri);
                insertBuilder.withValues(QAPPageEntity.toContentValues(entity));
                operations.add(insertBuilder.build());
            }
            contentResolver.applyBatch(mAuthority, operations);
            return true;
        } catch (RemoteException | OperationApplicationException e) {
            // On failure the return is false and the log names both the space and the plugin.
            QAPLogUtils.e(mTAG, "refreshPluginPages failed! QAPSpace id: " + branchKey + ", pluginId: " + pluginId, e);
            return false;
        }
    }

    @Override
    public int updatePlugins(@NonNull String branchKey, @NonNull List<QAPAppEntity> plugins) {
        // An empty list returns -1 without contacting the provider, matching the failure value.
        if (plugins.isEmpty()) {
            return -1;
        }
        try {
            // Slot 0 stays branchKey for every operation; slot 1 is set to each plugin's id just
            // before its selection is attached.
            String[] selectionArgs = new String[] {branchKey, null};
            ArrayList<ContentProviderOperation> operations = new ArrayList<>(plugins.size());

            for (QAPAppEntity plugin : plugins) {
                ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(mPluginUri);
                // Each update writes every value from toContentValues to the rows matching this
                // space and this plugin's id.
                builder.withValues(QAPAppEntity.toContentValues(plugin));
                selectionArgs[1] = plugin.getPluginId();
                builder.withSelection("SPACE_ID = ? AND PLUGIN_ID = ?", selectionArgs);
                operations.add(builder.build());
            }

            ContentResolver contentResolver = mContext.getContentResolver();
            ContentProviderResult[] results = contentResolver.applyBatch(mAuthority, operations);
            // This is the count of operations, not of rows changed; two plugins where one matches
            // no row still return 2.
            return results.length;
        } catch (RemoteException | OperationApplicationException e) {
            QAPLogUtils.e(mTAG, "Update plugin failed! QAPSpace id: " + branchKey, e);
            return -1;
        }
    }
}
