/*
 * Runs a demo of the Redis string, list, set and hash commands through StringRedisTemplate and
 * logs the data after each step. Every key lives under the shared REDIS_KEY prefix. Each method
 * first deletes the keys it is about to use, so repeated runs start from an empty state and log
 * the same results. The four methods share no state apart from the injected template, so they can
 * be called in any order.
 */
package com.valdanix.zhsw.psfw.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.valdanix.zhsw.psfw.service.RedisDemoService;

import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.BoundHashOperations;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

@Component
@Slf4j
public class RedisDemoServiceImpl implements RedisDemoService {
    /**
     * Shared key prefix for every method, e.g. the value keys become "SAMPLE:DEMO:value:0" to
     * "SAMPLE:DEMO:value:4" and the list key becomes "SAMPLE:DEMO:list".
     */
    public static final String REDIS_KEY = "SAMPLE:DEMO:";

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    @Override
    public void valueOperations() {
        // An index is appended to this prefix, so the loops below touch exactly five keys,
        // "...value:0" to "...value:4".
        String key = REDIS_KEY+"value:";

        //清空数据
        for(int i = 0;i<5;i++){
            // Only the five indexed keys are removed. The "...value:test" key set further down is
            // not deleted here, but it expires on its own one minute after it is written.
            stringRedisTemplate.delete(key+i);
        }
        log.info("KV 清空数据");

        String value = null;
        //设置值
        for(int i = 0;i<5;i++){
            log.info("KV 设值[key={},value={}]",key+i,i);
            // The template stores strings only, so the int is converted and "0" to "4" are
            // written.
            stringRedisTemplate.opsForValue().set(key+i,String.valueOf(i));
        }

        //设置值并设置有效期
        stringRedisTemplate.opsForValue().set(key+"test","有效期测试",1,TimeUnit.MINUTES);

        //取值
        for(int i = 0;i<5;i++){
            // Reads back the five indexed keys and should log "0" to "4". The expiring "test" key
            // is never read.
            value = stringRedisTemplate.opsForValue().get(key+i);
            log.info("KV 取值[key={},value={}]",key+i,value);
        }

    }

    @Override
    public void listOperations() {
        String key = REDIS_KEY+"list";

        //清空数据
        stringRedisTemplate.delete(key);
        // From this point the list key does not exist, so the range query on the next line returns
        // an empty list.
        log.info("list 清空数据");

        //查询数据
        List<String> list = stringRedisTemplate.opsForList().range(key,0,-1);
        log.info("list数据：{}", JSONObject.toJSONString(list));

        //leftPushIfPresent() 当给定的key(第一个参数key) 存在时，才会被插入到列表(list)的队首
        Long result = stringRedisTemplate.opsForList().leftPushIfPresent(key,"测试");
        //查询数据
        list = stringRedisTemplate.opsForList().range(key,0,-1);
        // The key was just deleted, so LPUSHX inserts nothing and returns 0. The list stays empty,
        // and the RPUSHX below likewise returns 0.
        log.info("如果key存在则插入到队首结果：{}，list数据：{}",result,JSONObject.toJSONString(list));

        //rightPushIfPresent() 当给定的key(第一个参数key) 存在时，才会被插入到列表(list)的队尾
        result = stringRedisTemplate.opsForList().rightPushIfPresent(key,"测试");
        list = stringRedisTemplate.opsForList().range(key,0,-1);
        log.info("如果key存在则插入到队首，结果：{}， list数据：{}",result,JSONObject.toJSONString(list));

        //leftPush()将一个或多个值 value 插入到列表表头
        for(int i = 0;i<3;i++){
            // Each push goes to the head, so after this loop the list reads ["2","1","0"].
            stringRedisTemplate.opsForList().leftPush(key,String.valueOf(i));
            log.info("list 插入队首，value={}",i);
            //查询数据
            list = stringRedisTemplate.opsForList().range(key,0,-1);
            log.info("list数据：{}", JSONObject.toJSONString(list));
        }

        //rightPush()将一个或多个值 value 插入到列表尾部
        for(int i = 0;i<3;i++){
            // Each push goes to the tail, so after this loop the list reads
            // ["2","1","0","0","1","2"].
            stringRedisTemplate.opsForList().rightPush(key,String.valueOf(i));
            log.info("list 插入队尾，value={}",i);
            //查询数据
            list = stringRedisTemplate.opsForList().range(key,0,-1);
            log.info("list数据：{}", JSONObject.toJSONString(list));
        }

        //leftPushIfPresent() 当给定的key(第一个参数key) 存在时，才会被插入到列表(list)的队首
        result = stringRedisTemplate.opsForList().leftPushIfPresent(key,"测试1");
        //查询数据
        list = stringRedisTemplate.opsForList().range(key,0,-1);
        // The key exists now, so "测试1" is put at the head and the returned length is 7.
        log.info("如果key存在则插入到队首结果：{}，list数据：{}",result,JSONObject.toJSONString(list));

        //rightPushIfPresent() 当给定的key(第一个参数key) 存在时，才会被插入到列表(list)的队尾
        result = stringRedisTemplate.opsForList().rightPushIfPresent(key,"测试2");
        // "测试2" is appended at the tail and the returned length is 8.
        list = stringRedisTemplate.opsForList().range(key,0,-1);
        log.info("如果key存在则插入到队首，结果：{}， list数据：{}",result,JSONObject.toJSONString(list));
    }

    @Override
    public void setOperations() {
        String key = REDIS_KEY+"set";

        //清空数据
        stringRedisTemplate.delete(key);
        log.info("set 清空数据");

        //查询数据
        Set<String> list = stringRedisTemplate.opsForSet().members(key);
        log.info("set：{}", JSONObject.toJSONString(list));

        //添加数据
        Long result = null;
        // The same member is added three times. The first add returns 1, the next two return 0,
        // and the set keeps one element.
        for(int i = 0;i<3;i++){
            result = stringRedisTemplate.opsForSet().add(key,"测试");
            list = stringRedisTemplate.opsForSet().members(key);
            log.info("结果：{}，set数据：{}",result, JSONObject.toJSONString(list));
        }
        log.info("------------------------------------------");
        //从集合中随机取一个元素
        String value = null;
        for(int i = 0;i<3;i++){
            // SPOP removes a random member. With a single member, the first pop returns "测试" and
            // the set becomes empty. The two later pops find no key and return null.
            value = stringRedisTemplate.opsForSet().pop(key);
            list = stringRedisTemplate.opsForSet().members(key);
            log.info("取值结果：{}，set数据：{}",value, JSONObject.toJSONString(list));
        }
    }

    @Override
    public void hashOperations() {
        String key = REDIS_KEY+"hash";

        //清空数据
        stringRedisTemplate.delete(key);
        log.info("hash 清空数据");

        //设值
        String value = null;
        for(int i = 0;i<5;i++){
            log.info("hash 设值[key={},value={}]",key+i,i);
            // The hash field names reuse the full key plus an index, so the hash
            // "SAMPLE:DEMO:hash" gets fields "SAMPLE:DEMO:hash0" to "SAMPLE:DEMO:hash4" with
            // values "0" to "4".
            stringRedisTemplate.opsForHash().put(key,key+i,String.valueOf(i));
        }
        log.info("------------------------------------------");
        // The bound operations fix the hash key, so each get below takes only the field name.
        BoundHashOperations<String, String, String> opss = stringRedisTemplate.boundHashOps(key);
        for(int i = 0;i<5;i++){
            value= opss.get(key+i);
            log.info("hash 取值[key={},value={}]",key+i,value);
        }
    }

}
