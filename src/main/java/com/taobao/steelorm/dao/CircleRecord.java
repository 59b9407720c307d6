/*
 * Keeps operation times in milliseconds as a fixed-size ring of the latest values plus running
 * totals over every value added. putAndCount writes into the ring and updates the recent sum, the
 * history count and the history total; the two string methods read these under the same lock.
 */
package com.taobao.steelorm.dao;

class CircleRecord {

    /** 环形数组 */
    int[] times;

    /** 当前写入位置 */
    int pos;

    /** 近期条目总和 */
    int totalSize ;

    /** 历史总耗时 */
    int hisTotalTime ;

    /** 历史条目总和 */
    int hisTotalSize ;

    /**
     * 初始化
     * @param capability  环形数组容量
     */
    public CircleRecord(int capability) {
        // A capacity of 0 makes put refuse every value, so nothing is ever counted.
        times = new int[capability];
        pos = 0 ;
        totalSize = 0 ;
        hisTotalTime = 0;
        hisTotalSize = 0;
    }

    /**
     * 将单条目数据放入环形数组，不记账
     * 环形数组默认采用覆盖老数据的策略
     * @param oneTime 需要放入的数据，毫秒级时间
     * @return    如果放入成功，则返回被覆盖的旧数据；否则返回 -1
     */
    private int put(int oneTime) {
        if(times.length == 0){
            return -1 ;
        }
        // A slot still at 0 has never been written, so 0 is reported as the overwritten value and
        // nothing is subtracted from the recent sum.
        int rs = times[pos] ;
        if(rs > 0){
            // 不是第一次填充环形数组
            times[pos++] = oneTime ;
        }else{
            // 第一次填充环形数组
            times[pos++] = oneTime ;
            rs = 0 ;
        }
        if(pos >= times.length){
            pos = 0 ;
        }
        return rs ;
    }


    /**
     * 获取 最近条目数据
     * @return    按数组下标顺序排列的近期条目数据
     */
    public synchronized String getLatestTimes(){
        String rs = new String();
        // Before the ring fills, only slots 0 to hisTotalSize-1 hold data; after that, all slots
        // are listed in index order, not in write order.
        int len = hisTotalSize ;
        if(hisTotalSize > times.length){
            len = times.length ;
        }
        for(int i=0; i<len ;i++){
            rs += times[i];
            if(i < (len - 1)){
                rs += ", ";
            }
        }
        return rs ;
    }


    public synchronized String previewString(){
        int totalAvg = 0;
        if(hisTotalSize > 0){
            totalAvg = hisTotalTime / hisTotalSize;
        }

        int avg = totalAvg ;
        // Until the history is larger than the capacity, the recent values are all the values, so
        // the recent average equals the history average.
        if(hisTotalSize > times.length){
            avg = totalSize / times.length ;
        }
        int size = hisTotalSize;
        if(hisTotalSize > times.length){
            size = times.length ;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("hisSize=").append(hisTotalSize)
                .append(", hisAvg=").append(totalAvg).append("ms")
                .append(", latestSize ").append(size)
                .append(", latestAvg=").append(avg).append("ms");
        return sb.toString();
    }

    /**
     * 存入单条目数据
     * @param oneTime 毫秒级时间
     */
    public synchronized void putAndCount(int oneTime){
        int oldPosTime = put(oneTime);

        // Only a zero-capacity ring returns -1, and that value is dropped without touching the
        // totals.
        if(oldPosTime < 0){
           return;
        }
        // The recent sum adds the new time and drops the overwritten one; a ring of 3 fed 10, 20,
        // 30, 40 ends as 40, 20, 30 with sum 90 and history 100 over 4, so previewString shows
        // hisAvg 25 and latestAvg 30.
        totalSize = totalSize + oneTime - oldPosTime ;
        hisTotalTime += oneTime;
        hisTotalSize++;
    }

}
