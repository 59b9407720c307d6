// Stand-in for the ability kit's ability (outside code): the unit that the app's ability
// providers create and its ability host keeps by name. No member of it is called here.
package com.alibaba.ability;

public interface Ability {
}
