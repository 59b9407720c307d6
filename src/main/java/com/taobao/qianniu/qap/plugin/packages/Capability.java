/*
 * A capability a plugin declares: space id, plugin id, capability name, page value and a default
 * flag. It travels between components as a Parcelable, and its Mapper converts it to and from the
 * QAPCapabilityEntity storage row, where the flag is kept as the int 1 or 0 and the name sits in
 * the entity's capability column.
 */
package com.taobao.qianniu.qap.plugin.packages;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.qianniu.qap.data.EntityMapper;
import com.taobao.qianniu.qap.data.entitiy.QAPCapabilityEntity;

import androidx.core.os.ParcelableCompat;
import androidx.core.os.ParcelableCompatCreatorCallbacks;

public class Capability implements Parcelable {

    private boolean isDefault;
    private String spaceId;
    private String pluginId;
    private String name;
    private String pageValue;

    public Capability() {
    }

    public String getName() {
        return name;
    }

    public String getPageValue() {
        return pageValue;
    }

    public String getPluginId() {
        return pluginId;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPageValue(String pageValue) {
        this.pageValue = pageValue;
    }

    public void setPluginId(String pluginId) {
        this.pluginId = pluginId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    @Override
    public String toString() {
        return "Capability{" +
                "isDefault=" + isDefault +
                ", spaceId='" + spaceId + '\'' +
                ", pluginId='" + pluginId + '\'' +
                ", name='" + name + '\'' +
                ", pageValue='" + pageValue + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.spaceId);
        dest.writeString(this.pluginId);
        dest.writeString(this.name);
        dest.writeString(this.pageValue);
        dest.writeInt(this.isDefault ? 1 : 0);
    }

    /**
     * The compat creator passes a class loader through to the parcel constructor, which does not
     * use it.
     */
    public static final Creator<Capability> CREATOR = ParcelableCompat.newCreator(new ParcelableCompatCreatorCallbacks<Capability>() {
        @Override
        public Capability[] newArray(int size) {
            return new Capability[size];
        }

        @Override
        public Capability createFromParcel(Parcel in, ClassLoader classLoader) {
            return new Capability(in, classLoader);
        }
    });

    public Capability(Parcel in, ClassLoader loader) {
        this.spaceId = in.readString();
        this.pluginId = in.readString();
        this.name = in.readString();
        this.pageValue = in.readString();
        // Only 1 reads as true, matching the 1 or 0 written above.
        this.isDefault = in.readInt() == 1;
    }

    /**
     * pageValue stays null and isDefault false.
     */
    public Capability(String spaceId, String pluginId, String name) {
        this.spaceId = spaceId;
        this.pluginId = pluginId;
        this.name = name;
    }


    /**
     * Each direction returns null for null input.
     */
    public static class Mapper implements EntityMapper<QAPCapabilityEntity, Capability> {
        @Override
        public Capability fromEntity(QAPCapabilityEntity entity) {
            if (entity != null) {
                Capability capability = new Capability();
                capability.setSpaceId(entity.getSpaceId());
                capability.setPluginId(entity.getPluginId());
                capability.setName(entity.getCapability());
                capability.setPageValue(entity.getPageValue());
                // Only exactly 1 counts as default; 2, for example, gives false.
                capability.setDefault(entity.getIsDefault() == 1);
                return capability;
            }
            return null;
        }

        @Override
        public QAPCapabilityEntity toEntity(Capability model) {
            if (model != null) {
                QAPCapabilityEntity capabilityEntity = new QAPCapabilityEntity();
                capabilityEntity.setSpaceId(model.getSpaceId());
                capabilityEntity.setPluginId(model.getPluginId());
                capabilityEntity.setCapability(model.getName());
                capabilityEntity.setPageValue(model.getPageValue());
                capabilityEntity.setIsDefault(model.isDefault() ? 1 : 0);
                return capabilityEntity;
            }
            return null;
        }
    }
}
