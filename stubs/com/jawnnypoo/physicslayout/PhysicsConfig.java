// Stand-in for PhysicsLayout's PhysicsConfig (not served): how one child view becomes a jbox2d body.
package com.jawnnypoo.physicslayout;

import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;

public class PhysicsConfig {
    public static final int SHAPE_TYPE_RECTANGLE = 0;
    public static final int SHAPE_TYPE_CIRCLE = 1;

    public int shapeType = SHAPE_TYPE_RECTANGLE;
    public FixtureDef fixtureDef;
    public BodyDef bodyDef;

    public static PhysicsConfig create() {
        PhysicsConfig config = new PhysicsConfig();
        config.fixtureDef = new FixtureDef();
        config.fixtureDef.friction = 0.3f;
        config.fixtureDef.restitution = 0.2f;
        config.fixtureDef.density = 0.2f;
        config.bodyDef = new BodyDef();
        config.bodyDef.type = BodyType.DYNAMIC;
        return config;
    }
}
