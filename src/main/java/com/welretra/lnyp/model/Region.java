/*
 * Builds a region tree from a JSON array whose objects carry "Id", "Name" and an optional
 * "Children" array. parseList builds the top level with null parents, and parseListWithParent
 * recurses so each child links back to the region that holds it. An error stops only that level's
 * loop and keeps the regions already added at that level.
 */
package com.welretra.lnyp.model;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 区域
 */
public class Region {
    public String id;
    public String name;

    public Region parent;
    /**
     * children stays null, not an empty list, for a node without a "Children" key.
     */
    public List<Region> children;

    /**
     * 解析列表
     *
     * @param nodes 节点
     */
    public static List<Region> parseList(JSONArray nodes) {
        List<Region> regions = new LinkedList<Region>();
        try {
            for (int i = 0; i < nodes.length(); i++) {
                JSONObject node = nodes.getJSONObject(i);
                Region region = new Region();
                region.id = node.getString("Id");
                region.name = node.getString("Name");
                if (node.has("Children")) {
                    region.children = parseListWithParent(node.getJSONArray("Children"), region);
                }
                regions.add(region);
            }
        } catch (Exception e) {
            // Reached when a node lacks "Id" or "Name"; that node and its later siblings are
            // skipped, and earlier ones are kept.
            e.printStackTrace();
        }
        return regions;
    }

    // 解析子节点并记录其父节点
    private static List<Region> parseListWithParent(JSONArray nodes, Region parent) {
        List<Region> regions = new LinkedList<Region>();
        try {
            for (int i = 0; i < nodes.length(); i++) {
                JSONObject node = nodes.getJSONObject(i);
                Region region = new Region();
                region.id = node.getString("Id");
                region.name = node.getString("Name");
                region.parent = parent;
                if (node.has("Children")) {
                    region.children = parseListWithParent(node.getJSONArray("Children"), region);
                }
                regions.add(region);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return regions;
    }

    @Override
    public String toString() {
        return "{id=" + id + ",name=" + name + "}";
    }
}
